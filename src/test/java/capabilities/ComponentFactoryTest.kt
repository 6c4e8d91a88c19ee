/*
 * Pins ComponentFactory's output for each integer kind under Robolectric: marker objects, a
 * bounded random Int, fresh codecs per call, mime profile maps, audio mime lists, camera stream
 * combinations, a brand check and a bit set parsed from a system property. Several cases also
 * check that lazily cached values in MimeTypes and CombinationCatalog equal a fresh create, tying
 * those caches to their factory kinds.
 */
package capabilities

import collect.EmptyItemSet
import combos.CombinationCatalog
import fallback.FallbackComponent
import io.flutter.plugin.common.StandardMessageCodec
import mime.MimeProfiles
import mime.MimeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import profiles.ProfileKey
import quirk.FixResolver
import surface.FormatKind
import surface.FormatKind.JPEG
import surface.FormatKind.JPEG_R
import surface.FormatKind.PRIV
import surface.FormatKind.YUV
import surface.SizeClass
import surface.SizeClass.MAXIMUM_16_9
import surface.SizeClass.MAXIMUM_4_3
import surface.SizeClass.S1080P_16_9
import surface.SizeClass.S1080P_4_3
import surface.SizeClass.S1440P_16_9
import surface.SizeClass.S720P_16_9
import surface.SizeClass.UHD
import surface.StreamCombination
import surface.SurfaceConfig
import unnamed.DefaultComponent

@RunWith(RobolectricTestRunner::class)
class ComponentFactoryTest {
    private fun make(kind: Int) = ComponentFactory(kind).create()

    /**
     * Builds the expected combination with usage 0L, the same as StreamDefaults.defaultUsage, so
     * data-class equality with factory output holds.
     */
    private fun combination(vararg configs: Pair<FormatKind, SizeClass>) =
        StreamCombination(configs.map { SurfaceConfig(it.first, it.second, 0L) }.toMutableList())

    @Test
    fun plainKinds() {
        assertTrue(make(0) is FixResolver)
        assertTrue(make(1) is DefaultComponent)
        // Kind 12 yields this fixed Int rather than an object.
        assertEquals(33554432, make(12))
        assertTrue(make(17) is FallbackComponent)
        // Kinds outside the mapped range, above or below, fall back to FallbackComponent.
        assertTrue(make(-1) is FallbackComponent)
    }

    @Test
    fun randomIsAtLeast65536() {
        // Repeating a hundred times checks the lower bound across many random draws, not one lucky
        // value.
        repeat(100) { assertTrue(make(2) as Int >= 65536) }
    }

    @Test
    fun pluginCodecs() {
        for (kind in 3..8) assertTrue(make(kind) is StandardMessageCodec)
        // Two creates of the same kind must give distinct codec instances, so kinds 3 to 8 are not
        // cached.
        assertNotSame(make(3), make(3))
    }

    @Test
    fun mimeProfiles() {
        val map = make(9) as Map<*, *>
        // Keys come in ProfileKey declaration order, one per constant.
        assertEquals(ProfileKey.values().toList(), map.keys.toList())
        fun groups(key: ProfileKey) = (map[key] as MimeProfiles).groups
        fun mimes(key: ProfileKey) = groups(key).mapValues { it.value.keys.toList() }
        val hevc = "video/hevc"
        val av1 = "video/av01"
        val dolby = "video/dolby-vision"
        val vp9 = "video/x-vnd.on2.vp9"
        // FULL splits video mimes into group 0 and group 1, and the other keys keep subsets of
        // these in the same order.
        assertEquals(
            mapOf(0 to listOf("video/avc", "video/mp4v-es", "video/3gpp", hevc, "video/mpeg2", av1, dolby), 1 to listOf("video/x-vnd.on2.vp8", vp9)),
            mimes(ProfileKey.FULL)
        )
        assertEquals(mapOf(0 to listOf(hevc, av1, dolby)), mimes(ProfileKey.BASIC))
        assertEquals(mapOf(0 to listOf(hevc, av1, dolby), 1 to listOf(vp9)), mimes(ProfileKey.BASIC_WITH_VPX))
        assertEquals(mapOf(0 to listOf(hevc, av1)), mimes(ProfileKey.MINIMAL))
        val standard = listOf("audio/mp4a-latm", "audio/3gpp", "audio/amr-wb")
        // Inner maps send each mime to its audio list; the group-1 mime gets the kind-11 list.
        assertEquals(listOf("audio/vorbis", "audio/opus"), groups(ProfileKey.FULL)[1]!![vp9])
        assertEquals(standard, groups(ProfileKey.BASIC_WITH_VPX)[0]!![dolby])
        // Both default keys match MimeTypes.defaultCapabilities: group 0 with the HEVC mime mapped
        // to the kind-10 list.
        assertEquals(mapOf(0 to mapOf(hevc to standard)), groups(ProfileKey.DEFAULT_PRIMARY))
        assertEquals(mapOf(0 to mapOf(hevc to standard)), groups(ProfileKey.DEFAULT_SECONDARY))
    }

    @Test
    fun audioMimeLists() {
        assertEquals(listOf("audio/mp4a-latm", "audio/3gpp", "audio/amr-wb"), make(10))
        assertEquals(listOf("audio/vorbis", "audio/opus"), make(11))
        assertEquals(make(10), MimeTypes.standardProfiles.value)
        assertEquals(make(11), MimeTypes.vpxProfiles.value)
    }

    @Test
    fun queryableCombinations() {
        val list = make(13) as List<*>
        // Twenty entries, spot-checked at both ends and in the middle.
        assertEquals(20, list.size)
        assertEquals(combination(PRIV to S1080P_16_9), list[0])
        assertEquals(combination(PRIV to S720P_16_9), list[1])
        // Entries 2 and 3 are what CombinationCatalog.pairCombinations(S1080P_16_9, MAXIMUM_16_9)
        // builds, JPEG before JPEG_R.
        assertEquals(combination(PRIV to S1080P_16_9, JPEG to MAXIMUM_16_9), list[2])
        assertEquals(combination(PRIV to S1080P_16_9, JPEG_R to MAXIMUM_16_9), list[3])
        assertEquals(combination(PRIV to S720P_16_9, JPEG to MAXIMUM_16_9), list[10])
        assertEquals(combination(PRIV to S1080P_4_3, JPEG_R to MAXIMUM_4_3), list[19])
        // The lazy catalog list must equal a fresh kind-13 list.
        assertEquals(list, CombinationCatalog.cachedCombinations.value)
    }

    @Test
    fun fourCombinations() {
        // Kind 14 gives exactly these four in this order, the last with three streams.
        assertEquals(
            listOf(
                combination(PRIV to S1080P_16_9, PRIV to S1080P_16_9),
                combination(PRIV to S1080P_16_9, PRIV to S1440P_16_9),
                combination(PRIV to S1080P_16_9, PRIV to UHD),
                combination(PRIV to S1080P_16_9, YUV to S1080P_16_9, PRIV to S1080P_16_9)
            ),
            make(14)
        )
    }

    @Test
    fun googleBrandIsExact() {
        // Only the exact lowercase brand string yields true; the same word capitalized yields
        // false, so the comparison is case-sensitive.
        ShadowBuild.setBrand("google")
        assertEquals(true, make(15))
        ShadowBuild.setBrand("Google")
        assertEquals(false, make(15))
    }

    @Test
    fun backportedFixBits() {
        val key = "ro.build.backported_fixes.alias_bitset.long_list"
        // The expected set matches reading each comma-separated entry as a 64-bit word: 5 sets
        // bits 0 and 2, and 1 in the second word sets bit 64.
        ShadowSystemProperties.override(key, "5,1")
        assertEquals(setOf(0, 2, 64), make(16))
        // A ComponentFactory built from any ConfigOwner gives the same set as kind 16.
        assertEquals(setOf(0, 2, 64), ComponentFactory(object : config.ConfigOwner {}).create())
        ShadowSystemProperties.override(key, "3,x,1")
        // An unparsable entry ends reading: 3 gives bits 0 and 1, and the 1 after x adds nothing.
        assertEquals(setOf(0, 1), make(16))
        for (bad in listOf("", "x,1")) {
            ShadowSystemProperties.override(key, bad)
            // An empty value or an unparsable first entry returns the shared empty set instance
            // itself, checked by identity.
            assertSame(EmptyItemSet.INSTANCE, make(16))
        }
    }
}
