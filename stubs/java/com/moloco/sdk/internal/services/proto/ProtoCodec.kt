// Stand-in for the Moloco SDK's protobuf codec.
package com.moloco.sdk.internal.services.proto

interface ProtoCodec

class ProtoCodecImpl : ProtoCodec
