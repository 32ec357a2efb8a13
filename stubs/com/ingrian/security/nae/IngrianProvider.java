/*
 * Stand-in for the Ingrian NAE key server's client (com.ingrian.security.nae), which cannot be
 * had here: the JCE provider "IngrianProvider". Its ciphers hand on to the JDK's cipher of the
 * same transformation, with the key's bytes.
 */
package com.ingrian.security.nae;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.spec.SecretKeySpec;

class IngrianProvider extends Provider {
    private static final long serialVersionUID = 1L;

    static final String NAME = "IngrianProvider";

    IngrianProvider() {
        super(NAME, "1.0", "Ingrian NAE stand-in");
    }

    @Override
    public synchronized Service getService(String type, final String transformation) {
        if (!"Cipher".equals(type)) {
            return null;
        }
        return new Service(this, type, transformation, JdkCipher.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new JdkCipher(transformation);
            }
        };
    }

    static class JdkCipher extends CipherSpi {
        private final String transformation;
        private Cipher jdk;

        JdkCipher(String transformation) {
            this.transformation = transformation;
        }

        private void init(int opmode, Key key, Object params, SecureRandom random) throws InvalidKeyException {
            try {
                if (key == null) {
                    throw new InvalidKeyException("no key");
                }
                jdk = Cipher.getInstance(transformation, "SunJCE");
                Key raw = new SecretKeySpec(key.getEncoded(), transformation.split("/")[0]);
                if (params instanceof AlgorithmParameters) {
                    jdk.init(opmode, raw, (AlgorithmParameters) params, random);
                } else {
                    jdk.init(opmode, raw, (AlgorithmParameterSpec) params, random);
                }
            } catch (GeneralSecurityException e) {
                InvalidKeyException invalid = new InvalidKeyException(e.getMessage());
                invalid.initCause(e);
                throw invalid;
            }
        }

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            init(opmode, key, null, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException {
            init(opmode, key, params, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException {
            init(opmode, key, params, random);
        }

        protected void engineSetMode(String mode) {
        }

        protected void engineSetPadding(String padding) {
        }

        protected int engineGetBlockSize() {
            return jdk == null ? 16 : jdk.getBlockSize();
        }

        protected int engineGetOutputSize(int inputLen) {
            return jdk.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV() {
            return jdk == null ? null : jdk.getIV();
        }

        protected AlgorithmParameters engineGetParameters() {
            return jdk == null ? null : jdk.getParameters();
        }

        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return jdk.update(input, offset, len);
        }

        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return jdk.update(input, offset, len, output, outputOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return jdk.doFinal(input, offset, len);
        }

        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                javax.crypto.BadPaddingException {
            return jdk.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
