package di

/** What a service is built from. */
class Dependency
