/*
 * Reply shapes: every reply carries success and message, and isOk counts a null body as failure.
 */
package com.alletia.community.datamanager.reponses

import com.alletia.community.datamanager.models.User

open class BaseResponse(val success: Boolean = false, val message: String? = null)

class LoginResponse(val token: String? = null, val user: User? = null) : BaseResponse()

fun isOk(body: BaseResponse?) = body?.success == true
