// Stand-in for Compose's recomposer state enum (androidx.compose.runtime.i0_2): states at or below ShuttingDown are closed.
package androidx.compose.runtime

enum class i0_2 { ShutDown, ShuttingDown, Inactive, InactivePendingWork, Idle, PendingWork }
