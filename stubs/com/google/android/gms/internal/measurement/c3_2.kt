// Stand-in for Play services' measurement event listener.
package com.google.android.gms.internal.measurement

interface c3_2
