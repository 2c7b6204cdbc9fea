/*
 * Declares no members beyond the accessors of protobuf's MessageLiteOrBuilder.
 */
package gateway.v1;

public interface GatewayMessageOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
