/*
 * Splits on a literal delimiter; empty text gives a list holding one empty string.
 */
package text

object StringSplitter {
    fun split(text: String, delimiter: String): List<String> = text.split(delimiter)
}
