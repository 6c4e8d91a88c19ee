package codec

/** Puts each mime of a group into that group's entries. */
class MimeRegistry(val group: Int, val entries: MutableMap<Any?, Any?>) {
    fun register(mimes: List<Any?>, profiles: List<Any?>) {
        for (mime in mimes) entries[mime] = profiles
    }
}
