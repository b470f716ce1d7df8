// Stands in for a Play services measurement flag group.
package com.google.android.gms.internal.measurement

interface I1_2
