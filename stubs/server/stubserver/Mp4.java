// Replacement for the video files of the services the app plays (the calbevex clips), used by runs and tests: a small
// valid MP4 made here, no encoder or sample file needed. One H.264 (Baseline) picture of uncompressed (I_PCM)
// macroblocks, checkered in a colour taken from the seed like State.picture, shown for the clip's length.
package stubserver;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

class Mp4 {

    /** width and height even. */
    static byte[] clip(String seed, int width, int height, int millis) {
        int mbW = (width + 15) / 16, mbH = (height + 15) / 16;
        Bits sps = new Bits();
        sps.u(8, 66);              // profile_idc: Baseline
        sps.u(8, 0xC0);            // constraint_set0 and 1
        sps.u(8, 30);              // level_idc 3.0
        sps.ue(0);                 // seq_parameter_set_id
        sps.ue(0);                 // log2_max_frame_num_minus4
        sps.ue(2);                 // pic_order_cnt_type
        sps.ue(1);                 // max_num_ref_frames
        sps.u(1, 0);               // gaps_in_frame_num_value_allowed_flag
        sps.ue(mbW - 1);
        sps.ue(mbH - 1);
        sps.u(1, 1);               // frame_mbs_only_flag
        sps.u(1, 1);               // direct_8x8_inference_flag
        boolean crop = mbW * 16 != width || mbH * 16 != height;
        sps.u(1, crop ? 1 : 0);
        if (crop) {
            sps.ue(0);
            sps.ue((mbW * 16 - width) / 2);
            sps.ue(0);
            sps.ue((mbH * 16 - height) / 2);
        }
        sps.u(1, 0);               // vui_parameters_present_flag
        Bits pps = new Bits();
        pps.ue(0);                 // pic_parameter_set_id
        pps.ue(0);                 // seq_parameter_set_id
        pps.u(2, 0);               // CAVLC; no bottom_field_pic_order_in_frame_present
        pps.ue(0);                 // num_slice_groups_minus1
        pps.ue(0);
        pps.ue(0);                 // num_ref_idx_l0/l1_default_active_minus1
        pps.u(3, 0);               // weighted_pred_flag, weighted_bipred_idc
        pps.se(0);
        pps.se(0);
        pps.se(0);                 // pic_init_qp/qs_minus26, chroma_qp_index_offset
        pps.u(3, 0);               // deblocking_filter_control, constrained_intra_pred, redundant_pic_cnt
        Bits slice = new Bits();
        slice.ue(0);               // first_mb_in_slice
        slice.ue(7);               // slice_type: I
        slice.ue(0);               // pic_parameter_set_id
        slice.u(4, 0);             // frame_num
        slice.ue(0);               // idr_pic_id
        slice.u(2, 0);             // no_output_of_prior_pics_flag, long_term_reference_flag
        slice.se(0);               // slice_qp_delta
        // Each clip is a single still frame held for the given length in one video track with no
        // audio track, so unlike a real clip it has no motion or sound.
        Color color = new Color(seed.hashCode() & 0xFFFFFF);
        int[][] yuv = {yuv(color), yuv(color.darker())};
        for (int mb = 0; mb < mbW * mbH; mb++) {
            int[] c = yuv[(mb % mbW + mb / mbW) % 2];
            slice.ue(25);          // mb_type: I_PCM
            while (slice.n != 0) {
                slice.u(1, 0);     // pcm_alignment_zero_bit
            }
            for (int i = 0; i < 384; i++) {
                slice.u(8, c[i < 256 ? 0 : i < 320 ? 1 : 2]);
            }
        }
        byte[] spsNal = nal(0x67, sps.trailing()), ppsNal = nal(0x68, pps.trailing()), idr = nal(0x65, slice.trailing());
        byte[] sample = ByteBuffer.allocate(4 + idr.length).putInt(idr.length).put(idr).array();

        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(512), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] avcC = box("avcC", new byte[]{1, spsNal[1], spsNal[2], spsNal[3], (byte) 0xFF, (byte) 0xE1}, shorts(spsNal.length), spsNal,
                new byte[]{1}, shorts(ppsNal.length), ppsNal);
        byte[] compressor = new byte[32];
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(width, height), ints(0x480000, 0x480000, 0),
                shorts(1), compressor, shorts(0x18, 0xFFFF), avcC);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) {
            // The chunk offset points past ftyp, moov and mdat's header; moov's size does not depend on it.
            int offset = pass == 0 ? 0 : ftyp.length + moov.length + 8;
            byte[] stbl = box("stbl", full("stsd", 0, ints(1), avc1), full("stts", 0, ints(1, 1, millis)),
                    full("stsc", 0, ints(1, 1, 1, 1)), full("stsz", 0, ints(0, 1, sample.length)), full("stco", 0, ints(1, offset)));
            byte[] minf = box("minf", full("vmhd", 1, shorts(0, 0, 0, 0)),
                    box("dinf", full("dref", 0, ints(1), full("url ", 1))), stbl);
            byte[] mdia = box("mdia", full("mdhd", 0, ints(0, 0, 1000, millis), shorts(0x55C4, 0)),
                    full("hdlr", 0, ints(0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)), minf);
            byte[] tkhd = full("tkhd", 3, ints(0, 0, 1, 0, millis, 0, 0), shorts(0, 0, 0, 0), matrix, ints(width << 16, height << 16));
            byte[] mvhd = full("mvhd", 0, ints(0, 0, 1000, millis, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
            moov = box("moov", mvhd, box("trak", tkhd, mdia));
        }
        return concat(ftyp, moov, box("mdat", sample));
    }

    /** Video-range BT.601 Y, Cb, Cr. */
    private static int[] yuv(Color c) {
        int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
        return new int[]{16 + (66 * r + 129 * g + 25 * b + 128) / 256, 128 + (-38 * r - 74 * g + 112 * b + 128) / 256,
                128 + (112 * r - 94 * g - 18 * b + 128) / 256};
    }

    /** A NAL unit: its header byte, then the payload with emulation-prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, concat(ints(flags), concat(parts)));
    }

    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(4 * values.length);
        for (int v : values) out.putInt(v);
        return out.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer out = ByteBuffer.allocate(2 * values.length);
        for (int v : values) out.putShort((short) v);
        return out.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** An RBSP written bit by bit: fixed-width values, Exp-Golomb codes, then the trailing bits. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current, n;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++n == 8) {
                    out.write(current);
                    current = 0;
                    n = 0;
                }
            }
        }

        void ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        byte[] trailing() {
            u(1, 1);
            while (n != 0) u(1, 0);
            return out.toByteArray();
        }
    }
}
