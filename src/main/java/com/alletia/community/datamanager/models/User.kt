/*
 * A data class, so two users with the same mail compare equal.
 */
package com.alletia.community.datamanager.models

data class User(val mail: String = "")
