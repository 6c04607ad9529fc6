/*
 * Declares an empty class with no fields or methods.
 */
package com.bellevio.bradio;

class EmptyPlaceholder {
}
