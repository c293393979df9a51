/*
 * Four constants; declaration order gives ordinals 0 (Dev) to 3 (Custom).
 */
package com.ixlatix.nokepro.helpers

enum class Environment {
    Dev, Beta, Prod, Custom
}
