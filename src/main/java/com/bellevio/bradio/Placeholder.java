/*
 * Empty package-private class that declares no fields or methods.
 */
package com.bellevio.bradio;

class Placeholder {
}
