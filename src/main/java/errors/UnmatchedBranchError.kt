/*
 * An unchecked exception type carrying no message or cause.
 */
package errors

class UnmatchedBranchError : RuntimeException()
