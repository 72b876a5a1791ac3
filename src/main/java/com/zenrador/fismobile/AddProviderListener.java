package com.zenrador.fismobile;

/**
 * Who is told about a pay provider the form added.
 */
interface AddProviderListener {
}
