/*
 * Carries one Dependency, exposed to Java callers as a public field rather than a getter.
 */
package service

import di.Dependency

class DefaultService(@JvmField val dependency: Dependency)
