/*
 * Gives an implementing object an integer weight.
 */
package com.heytap.common.iinterface

interface IWeight {

    fun weight(): Int
}
