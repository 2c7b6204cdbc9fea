/*
 * Declares no members beyond the accessors of protobuf's MessageLiteOrBuilder.
 */
package gateway.v1;

public interface GatewayPayloadOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
