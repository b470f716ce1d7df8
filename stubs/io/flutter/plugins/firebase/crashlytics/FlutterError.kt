// Stand-in for the Flutter Crashlytics plug-in's error from Dart.
package io.flutter.plugins.firebase.crashlytics

class FlutterError(message: String) : Exception(message)
