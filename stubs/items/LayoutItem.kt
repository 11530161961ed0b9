// Stand-in: a lazy layout item handed to a dispose handle.
package items

class LayoutItem
