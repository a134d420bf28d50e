// Plain stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite): the real one needs a
// native library that exists only for Android, so it can't run on this JVM host. This one runs a
// plain one-layer model from the buffer the app hands it, softmax(W x + b), in this layout
// (little-endian): int32 n inputs, int32 m outputs, float32 W[m][n] row by row, float32 b[m].
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Interpreter {
    private final int inputs;
    private final int outputs;
    private ByteBuffer model;

    public Interpreter(ByteBuffer model, Options options) {
        ByteBuffer buffer = model.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        inputs = buffer.getInt(0);
        outputs = buffer.getInt(4);
        if (inputs <= 0 || outputs <= 0 || buffer.capacity() < 8 + 4L * outputs * (inputs + 1)) {
            throw new IllegalArgumentException("Not a model of the stand-in's layout: " + inputs + " inputs, " + outputs
                    + " outputs, " + buffer.capacity() + " bytes");
        }
        this.model = buffer;
    }

    /**
     * Reads n floats from the input buffer (in its byte order) and writes the m scores into the one
     * row of output: float[] as probabilities, byte[] as probabilities times 255.
     */
    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("The interpreter is closed");
        }
        if (!(input instanceof ByteBuffer) || ((ByteBuffer) input).capacity() != 4 * inputs) {
            throw new IllegalArgumentException("The input must be a buffer of " + inputs + " floats");
        }
        Object row = output instanceof Object[] && ((Object[]) output).length == 1 ? ((Object[]) output)[0] : null;
        int rowLength = row instanceof float[] ? ((float[]) row).length : row instanceof byte[] ? ((byte[]) row).length : -1;
        if (rowLength != outputs) {
            throw new IllegalArgumentException("The output must be one row of " + outputs + " floats or bytes");
        }
        ByteBuffer x = (ByteBuffer) input;
        double[] scores = new double[outputs];
        double max = Double.NEGATIVE_INFINITY;
        int biases = 8 + 4 * outputs * inputs;
        for (int j = 0; j < outputs; j++) {
            double sum = model.getFloat(biases + 4 * j);
            for (int i = 0; i < inputs; i++) {
                sum += model.getFloat(8 + 4 * (j * inputs + i)) * x.getFloat(4 * i);
            }
            scores[j] = sum;
            max = Math.max(max, sum);
        }
        double total = 0;
        for (int j = 0; j < outputs; j++) {
            scores[j] = Math.exp(scores[j] - max);
            total += scores[j];
        }
        for (int j = 0; j < outputs; j++) {
            double p = scores[j] / total;
            if (row instanceof float[]) {
                ((float[]) row)[j] = (float) p;
            } else {
                ((byte[]) row)[j] = (byte) Math.round(p * 255);
            }
        }
    }

    public void close() {
        model = null;
    }

    /** Interpreter options; the stand-in has none to set. */
    public static class Options {
        public Options() {
        }
    }
}
