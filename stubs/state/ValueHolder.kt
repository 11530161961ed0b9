// Stand-in: a value holder handed to a dispose handle.
package state

class ValueHolder
