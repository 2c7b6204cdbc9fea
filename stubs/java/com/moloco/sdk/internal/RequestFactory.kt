// Stand-in for the Moloco SDK's request factory handed to the init client.
package com.moloco.sdk.internal

class RequestFactory

fun createRequestFactory(): RequestFactory = RequestFactory()
