/*
 * Empty marker interface that declares no members for implementers to supply.
 */
package com.coloros.melrelio.map.network

interface LocationMarker
