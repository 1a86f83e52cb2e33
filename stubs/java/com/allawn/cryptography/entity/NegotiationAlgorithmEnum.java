// Stand-in for the crypto SDK (com.allawn.cryptography): how a scene's symmetric key is agreed with the server
// (RSA: a random key sent under the server's RSA key; EC: ECDH with the server's EC key).
package com.allawn.cryptography.entity;

public enum NegotiationAlgorithmEnum {
    RSA,
    EC
}
