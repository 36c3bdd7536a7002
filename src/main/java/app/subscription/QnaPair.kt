package app.subscription

/**
 * Equality and hashing still use question and answer, as a data class.
 */
data class QnaPair constructor(
    val question: String,
    val answer: String
) {
    // Printed with the "QnA" label instead of the class name.
    override fun toString(): String {
        return "QnA(question=$question, answer=$answer)"
    }
}
