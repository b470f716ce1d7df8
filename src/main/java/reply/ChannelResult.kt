/*
 * Lets code name Flutter's MethodChannel.Result by the shorter ChannelResult; both names denote
 * one type.
 */
package reply

typealias ChannelResult = io.flutter.plugin.common.MethodChannel.Result
