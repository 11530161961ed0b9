// Stand-in: a token handed to a dispose handle.
package tokens

class TokenHolder
