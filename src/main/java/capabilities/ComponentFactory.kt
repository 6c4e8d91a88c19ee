/*
 * Acts as a producer whose create() returns a different object for each integer kind chosen at
 * construction: resolvers and default components, plugin API objects, codec mime-type profile
 * tables, camera stream combination lists, a device brand check and a set of fix aliases read from
 * a system property. Nothing is cached, so every create() call rebuilds its value, and a kind
 * outside 0 to 16 yields a FallbackComponent. The ConfigOwner constructor always selects kind 16,
 * so such instances only ever produce the alias set.
 */
package capabilities

import android.os.Build
import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk
import builders.MapAssembler
import builders.SetAssembler
import codec.MimeRegistry
import collect.ArrayCollections
import collect.EmptyItemList
import collect.EmptyItemSet
import collect.MapCollections
import combos.CombinationCatalog
import config.ConfigOwner
import core.Couple
import fallback.FallbackComponent
import functions.Producer
import helpers.CombinationHelper
import io.flutter.plugins.googlesignin.GoogleSignInApi
import io.flutter.plugins.imagepicker.ImagePickerApi
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.urllauncher.UrlLauncherApi
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi
import java.util.BitSet
import lists.ListUtils
import mime.MimeProfiles
import mime.MimeTypes
import profiles.ProfileKey
import quirk.FixResolver
import random.RandomSource
import sets.SetUtils
import shared.SharedUtils
import surface.FormatKind
import surface.SizeClass
import surface.StreamCombination
import surface.StreamDefaults
import text.StringSplitter
import unnamed.DefaultComponent

class ComponentFactory(val kind: Int) : Producer {

    /**
     * The owner argument is neither stored nor read; it only picks kind 16.
     */
    constructor(owner: ConfigOwner) : this(16)

    @Suppress("UNCHECKED_CAST")
    override fun create(): Any? = when (kind) {
        0 -> {
            // The value read here is discarded; only the access itself happens before the resolver
            // is created.
            BackportedFixQuirk.a
            FixResolver()
        }
        1 -> DefaultComponent()
        // Adding 65536 keeps the result off zero, and because 2147418112 + 65536 is exactly 2^31,
        // a draw below the bound ends at most at Int.MAX_VALUE without overflow.
        2 -> RandomSource.Default.nextInt(2147418112) + 65536
        // Kinds 3 to 8 each return whatever the matching plugin API companion hands back.
        3 -> GoogleSignInApi.Companion.c()
        4 -> ImagePickerApi.Companion.g()
        5 -> SharedPreferencesAsyncApi.Companion.k()
        6 -> UrlLauncherApi.Companion.c()
        7 -> AndroidVideoPlayerApi.Companion.g()
        8 -> VideoPlayerInstanceApi.Companion.h()
        9 -> {
            MimeTypes.baseVideoMime
            // Group 0 holds the standard mime types, group 1 the VPx ones
            val fullMap = LinkedHashMap<Int, MutableMap<Any?, Any?>>()
            // Each group map is new here, so getOrPut always creates the inner map, and the
            // registry writes into the same instance that fullMap keeps.
            MimeRegistry(0, fullMap.getOrPut(0) { LinkedHashMap() }).register(
                ArrayCollections.collectionOf(
                    arrayOf(
                        "video/avc",
                        "video/mp4v-es",
                        "video/3gpp",
                        MimeTypes.baseVideoMime,
                        MimeTypes.optionalVideoMime,
                        MimeTypes.commonVideoMime,
                        MimeTypes.extendedVideoMime
                    )
                ),
                MimeTypes.standardProfiles.value as List<Any?>
            )
            MimeRegistry(1, fullMap.getOrPut(1) { LinkedHashMap() }).register(
                ArrayCollections.collectionOf(arrayOf("video/x-vnd.on2.vp8", MimeTypes.vpxVideoMime)),
                MimeTypes.vpxProfiles.value as List<Any?>
            )
            // FULL pairs the three literal video types and four MimeTypes values in group 0 with
            // the VP8 entries in group 1.
            val full = Couple(ProfileKey.FULL, MimeProfiles(fullMap))

            val basicMap = LinkedHashMap<Int, MutableMap<Any?, Any?>>()
            MimeRegistry(0, basicMap.getOrPut(0) { LinkedHashMap() }).register(
                ArrayCollections.collectionOf(
                    arrayOf(MimeTypes.baseVideoMime, MimeTypes.commonVideoMime, MimeTypes.extendedVideoMime)
                ),
                MimeTypes.standardProfiles.value as List<Any?>
            )
            // BASIC keeps only three of the MimeTypes values and has no group 1.
            val basic = Couple(ProfileKey.BASIC, MimeProfiles(basicMap))

            val vpxMap = LinkedHashMap<Int, MutableMap<Any?, Any?>>()
            MimeRegistry(0, vpxMap.getOrPut(0) { LinkedHashMap() }).register(
                ArrayCollections.collectionOf(
                    arrayOf(MimeTypes.baseVideoMime, MimeTypes.commonVideoMime, MimeTypes.extendedVideoMime)
                ),
                MimeTypes.standardProfiles.value as List<Any?>
            )
            val vpxRegistry = MimeRegistry(1, vpxMap.getOrPut(1) { LinkedHashMap() })
            val vpxMime = MimeTypes.vpxVideoMime
            // Unlike FULL, group 1 here gets the VPx mime only when it is non-null; a null still
            // registers the group, with an empty list.
            vpxRegistry.register(
                if (vpxMime != null) ListUtils.singletonOf(vpxMime) else EmptyItemList.INSTANCE,
                MimeTypes.vpxProfiles.value as List<Any?>
            )
            val basicWithVpx = Couple(ProfileKey.BASIC_WITH_VPX, MimeProfiles(vpxMap))

            val minimalMap = LinkedHashMap<Int, MutableMap<Any?, Any?>>()
            MimeRegistry(0, minimalMap.getOrPut(0) { LinkedHashMap() }).register(
                ArrayCollections.collectionOf(arrayOf(MimeTypes.baseVideoMime, MimeTypes.commonVideoMime)),
                MimeTypes.standardProfiles.value as List<Any?>
            )

            // Six keys in total, and defaultCapabilities() is called once for each of the two
            // DEFAULT keys.
            MapCollections.fromPairs(
                arrayOf(
                    full,
                    basic,
                    basicWithVpx,
                    Couple(ProfileKey.MINIMAL, MimeProfiles(minimalMap)),
                    Couple(ProfileKey.DEFAULT_PRIMARY, MimeTypes.defaultCapabilities()),
                    Couple(ProfileKey.DEFAULT_SECONDARY, MimeTypes.defaultCapabilities())
                )
            )
        }
        // Kinds 10 and 11 return fixed lists of audio mime types, the second including one value
        // from MimeTypes.
        10 -> ArrayCollections.collectionOf(arrayOf("audio/mp4a-latm", "audio/3gpp", "audio/amr-wb"))
        11 -> ArrayCollections.collectionOf(arrayOf("audio/vorbis", MimeTypes.extraAudioMime))
        12 -> 33554432
        13 -> {
            CombinationCatalog.cachedCombinations
            // The list starts with two single-surface PRIV combinations, 1080p then 720p, followed
            // by the pairings from pairCombinations in the order they are added.
            val list = ArrayList<Any?>()
            val first = StreamCombination()
            val type = FormatKind.PRIV
            val fullHd = SizeClass.S1080P_16_9
            val usage = StreamDefaults.defaultUsage
            first.addConfig(SharedUtils.surfaceConfig(type, fullHd, usage))
            list.add(first)
            val second = StreamCombination()
            val hd = SizeClass.S720P_16_9
            second.addConfig(SharedUtils.surfaceConfig(type, hd, usage))
            list.add(second)
            val maximumWide = SizeClass.MAXIMUM_16_9
            list.addAll(CombinationCatalog.pairCombinations(fullHd, maximumWide))
            val uhd = SizeClass.UHD
            list.addAll(CombinationCatalog.pairCombinations(fullHd, uhd))
            list.addAll(CombinationCatalog.pairCombinations(fullHd, SizeClass.S1440P_16_9))
            list.addAll(CombinationCatalog.pairCombinations(fullHd, fullHd))
            list.addAll(CombinationCatalog.pairCombinations(hd, maximumWide))
            list.addAll(CombinationCatalog.pairCombinations(hd, uhd))
            list.addAll(CombinationCatalog.pairCombinations(hd, fullHd))
            // Only these last two pairings use 4:3 sizes, both capped by MAXIMUM_4_3.
            val vga = SizeClass.X_VGA
            val maximumStandard = SizeClass.MAXIMUM_4_3
            list.addAll(CombinationCatalog.pairCombinations(vga, maximumStandard))
            list.addAll(CombinationCatalog.pairCombinations(SizeClass.S1080P_4_3, maximumStandard))
            list
        }
        14 -> {
            // Builds four PRIV combinations at the default usage, each anchored on a 1080p
            // surface; the fourth also gets a YUV 1080p surface.
            val list = ArrayList<Any?>()
            val first = StreamCombination()
            val type = FormatKind.PRIV
            val fullHd = SizeClass.S1080P_16_9
            val usage = StreamDefaults.defaultUsage
            CombinationHelper.addConfigs(first, SharedUtils.surfaceConfig(type, fullHd, usage), type, fullHd, usage)
            // The result of addAndStartNext is the combination that receives the 1080p and 1440p
            // surfaces below.
            val second = CombinationHelper.addAndStartNext(list, first)
            second.addConfig(SharedUtils.surfaceConfig(type, fullHd, usage))
            second.addConfig(SharedUtils.surfaceConfig(type, SizeClass.S1440P_16_9, usage))
            list.add(second)
            val third = StreamCombination()
            third.addConfig(SharedUtils.surfaceConfig(type, fullHd, usage))
            third.addConfig(SharedUtils.surfaceConfig(type, SizeClass.UHD, usage))
            list.add(third)
            val fourth = StreamCombination()
            fourth.addConfig(SharedUtils.surfaceConfig(type, fullHd, usage))
            CombinationHelper.addConfigs(
                fourth,
                SharedUtils.surfaceConfig(FormatKind.YUV, fullHd, usage),
                type,
                fullHd,
                usage
            )
            list.add(fourth)
            list
        }
        // The comparison is exact and case-sensitive, so a brand reported in another case yields
        // false.
        15 -> Build.BRAND == "google"
        16 -> {
            // SystemProperties is reached through reflection; any failure, such as a missing class
            // or method, falls back to an empty string.
            val property = try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(
                        systemProperties,
                        "ro.build.backported_fixes.alias_bitset.long_list",
                        ""
                    ) as String
            } catch (e: Exception) {
                "" // Empty when the property can't be read
            }

            // Parse the comma-separated words of the bit set, stopping at the first invalid entry
            val values = ListUtils.newBuilder()
            // A word such as 5 parses and is kept; the first entry that is not a valid long ends
            // the loop, so it and every later entry are dropped while earlier words still count.
            for (part in StringSplitter.split(property, ",")) {
                try {
                    values.add(part.toLong())
                } catch (e: NumberFormatException) {
                    break
                }
            }

            val built = ListUtils.build(values)
            // Copies the parsed values into a primitive array in list order, because
            // BitSet.valueOf takes a long array.
            val words = LongArray(built.length())
            val iterator = built.listIterator(0)
            var index = 0
            while (iterator.hasNext()) {
                words[index] = (iterator.next() as Number).toLong()
                index++
            }

            // BitSet.valueOf reads the words little-endian, with bit 0 the lowest bit of the first
            // word; trailing zero words are dropped, so size() is 64 per remaining word and is 0
            // when no bit is set.
            val bitSet = BitSet.valueOf(words)
            val size = bitSet.size()
            if (size != 0) {
                // Collect the indices of all set bits
                val aliases = SetAssembler(MapAssembler(size))
                var bit = 0
                // Bit 0 is tested directly because the loop starts there instead of at nextSetBit;
                // after that, nextSetBit jumps to the next set index and returns -1 when none
                // remain, which ends the loop. For the word 5 this collects 0 and 2.
                while (bit >= 0) {
                    if (bitSet.get(bit)) {
                        aliases.add(bit)
                    }
                    // Stops before bit++ would overflow to a negative index.
                    if (bit == Int.MAX_VALUE) {
                        break
                    }
                    bit++
                    bit = bitSet.nextSetBit(bit)
                }
                SetUtils.build(aliases)
            } else {
                EmptyItemSet.INSTANCE
            }
        }
        else -> FallbackComponent()
    }
}
