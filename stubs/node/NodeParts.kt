// Stand-in: Compose's layout node and its owner.
package node

interface NodeOwner

class LayoutNodeHolder
