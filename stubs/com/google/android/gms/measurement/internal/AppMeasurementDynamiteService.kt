// Stand-in for Play services' measurement service entry point.
package com.google.android.gms.measurement.internal

class AppMeasurementDynamiteService
