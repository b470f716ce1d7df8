package errors

/** A value that no branch of a `when` handles. */
class NoBranchError(code: Int) : RuntimeException("No branch for case $code")
