/*
 * A node of a digit trie with up to ten children, one per decimal digit. Each node holds an int
 * payload with a prefix in the high 16 bits and a location index in the low 16. compact turns the
 * sparse ten-slot child arrays into dense ones and records each child's digit in its prefix; after
 * that, write serialises the tree depth-first and read rebuilds it. The static count tallies every
 * Vertex constructed, whether by read, clone or direct creation.
 */
package com.syvaria.common.foundation.numinfo.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 表示trie树的顶点
 *
 */
public final class Vertex implements ReadableWritable {

    /**
     * 从0 ~ 9号边
     */
    protected Vertex[] edges = new Vertex[10];

    public static int count;

    /**
     * 高16位为前缀, 低16位为归属地索引
     */
    private int payload = 0;

    Vertex() {
        ++count;
    }

    /**
     * Only the low 8 bits of the prefix come back, as a signed byte, so prefixes above 127 read as
     * negative.
     */
    public byte getPrefix() {
        return (byte) (payload >>> 16);
    }

    public void setPrefix(int prefix) {
        payload = (prefix << 16) | (payload & 0x0000ffff);
    }

    public int getLocationIndex() {
        return (payload & 0x0000ffff);
    }

    /**
     * index is OR'd in unmasked, so it must stay within 0..65535 to leave the prefix intact.
     */
    public void setLocationIndex(int index) {
        payload = index | (payload & 0xffff0000);
    }

    /**
     * 紧致化
     */
    public Vertex compact() {

        if (null == edges) {
            return this;
        }

        int c = 0;

        for (int i = 0; i < edges.length; ++i) {

            if (edges[i] != null) {

                // Once slots are packed, a child's position no longer equals its digit, so the
                // digit is kept in the prefix. A non-zero prefix is kept as it is, and digit 0
                // leaves the prefix at 0.
                if (edges[i].getPrefix() == 0) {
                    edges[i].setPrefix(i);
                }

                ++c;
            }
        }

        // A leaf gets null edges, which write encodes as -1.
        if (c == 0) {
            edges = null;
            return this;
        }

        int j = 0;
        Vertex[] narr = new Vertex[c];
        for (int i = 0; i < edges.length; ++i) {
            if (edges[i] != null) {
                narr[j++] = edges[i];
            }
        }

        edges = narr;

        for (int i = 0; i < edges.length; ++i) {
            edges[i].compact();
        }

        return this;
    }

    /**
     * Per node: an int payload, then a byte child count or -1 for none, then each child in the
     * same layout, in pre-order.
     */
    public void read(DataInputStream dis) throws IOException {
        payload = dis.readInt();
        byte b = dis.readByte();
        if (-1 != b) {
            edges = new Vertex[b];
            for (int i = 0; i < edges.length; ++i) {
                edges[i] = new Vertex();
                edges[i].read(dis);
            }
        } else {
            edges = null;
        }

    }

    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(payload);

        // write is called on every slot, so edges must hold no nulls, as compact leaves them.
        if (null != edges) {
            dos.writeByte(edges.length);
            for (int i = 0; i < edges.length; ++i) {
                edges[i].write(dos);
            }
        } else {
            dos.writeByte(-1);

        }

    }

    /**
     * Structural comparison: payloads and children must match position by position, recursively.
     */
    public boolean equals(Vertex target) {

        if (payload != target.payload) {
            return false;
        }

        if (null == edges && null == target.edges) {
            return true;
        } else if (null == edges && null != target.edges) {
            return false;
        } else if (null != edges && null == target.edges) {
            return false;
        } else if (edges.length != target.edges.length) {
            return false;
        } else {
            for (int i = 0; i < edges.length; ++i) {
                if (!edges[i].equals(target.edges[i])) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * @return 深度复制, 包括子结点
     */
    public Vertex clone() {
        // Deep copy; empty slots of an uncompacted array stay null.
        Vertex clone = new Vertex();

        clone.payload = payload;
        if (null != edges) {
            clone.edges = new Vertex[edges.length];

            for (int i = 0; i < edges.length; ++i) {
                if (edges[i] != null) {
                    clone.edges[i] = edges[i].clone();
                }
            }
        } else {
            clone.edges = null;
        }

        return clone;
    }

    public static void main(String[] args) {

        System.out.println(0x80000000);
        System.out.println(0xff800000);

        Vertex v = new Vertex();

        v.setPrefix(0x7b);
        v.setLocationIndex(0x14e);

        System.out.println(v.getLocationIndex());
        System.out.println(v.getPrefix());

        v.setLocationIndex(0xd8c);
        v.setPrefix(0x7c);

        System.out.println(v.getLocationIndex());
        System.out.println(v.getPrefix());

    }
}
