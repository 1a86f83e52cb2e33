/*
 * Lets a holder expose the UsageRepository2 that its callers use.
 */
package com.coloros.timemanagement.util

interface RepositoryProvider {
    val repository: UsageRepository2
}
