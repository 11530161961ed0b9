// Stand-in: the composable navigator of a NavHost.
package navhost

class ControllerHolder : navigation.NavigatorBase()
