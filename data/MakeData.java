import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the game package /pic11 from the readable tables in data/*.txt:
 *   java data/MakeData.java data src/main/resources/pic11
 * Every *.txt file is read in name order. Lines (# starts a comment):
 *   table ID KIND [same]   rows follow, one a line, numbers split by blanks; "-" is an empty row,
 *                          "*N row" repeats a row N times. KIND: byte, char, short (2-D, as
 *                          GameBuffer reads them), byte1, char1, short1, int1 (1-D: all numbers
 *                          of the lines that follow), string (one a line, "-" empty), raw (bytes).
 *   image ID[-ID] W H RRGGBB   a blank placeholder PNG of one colour
 *   map ID                 a map (file 1000+n): rows of the grid, one a line ('.' floor, tile 0;
 *                          'X' wall, tile 30), then "object X Y CODE" and
 *                          "gate X Y UID GATENO DESTMAP DESTGATE GROUP" lines (field maps)
 *   dialog ID              a dialog (file 2000+n): one page a line, "HEAD text"
 *   events ID              the event DB: "stage N", then that stage's rows, one a line
 */
public class MakeData {
    static File out;

    public static void main(String[] args) throws Exception {
        out = new File(args[1]);
        out.mkdirs();
        File[] files = new File(args[0]).listFiles((d, n) -> n.endsWith(".txt"));
        java.util.Arrays.sort(files);
        for (File f : files) read(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
    }

    static void read(List<String> lines) throws Exception {
        String[] head = null;
        List<String> body = new ArrayList<>();
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#") || line.isEmpty()) continue;
            String[] w = line.split("\\s+");
            if (w[0].matches("table|image|map|dialog|events")) {
                if (head != null) write(head, body);
                head = null;
                body.clear();
                if (w[0].equals("image")) image(w); else head = w;
            } else {
                body.add(line);
            }
        }
        if (head != null) write(head, body);
    }

    static void write(String[] head, List<String> body) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (head[0].equals("map")) map(body, b);
        else if (head[0].equals("dialog")) dialog(body, b);
        else if (head[0].equals("events")) events(body, b);
        else table(head, body, b);
        try (FileOutputStream f = new FileOutputStream(new File(out, head[1] + ".dat"))) {
            b.writeTo(f);
        }
    }

    /** W, H, the tiles x by x, the objects, then the gates (8 bytes each) */
    static void map(List<String> body, ByteArrayOutputStream b) {
        List<String> grid = new ArrayList<>();
        List<int[]> objects = new ArrayList<>(), gates = new ArrayList<>();
        for (String line : body) {
            if (line.startsWith("object") || line.startsWith("gate")) {
                String[] w = line.split("\\s+");
                int[] v = new int[w.length - 1];
                for (int i = 1; i < w.length; i++) v[i - 1] = Integer.parseInt(w[i]);
                (w[0].equals("object") ? objects : gates).add(v);
            } else grid.add(line);
        }
        int width = grid.get(0).length(), height = grid.size();
        put(b, width, 1);
        put(b, height, 1);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) put(b, grid.get(y).charAt(x) == 'X' ? 30 : 0, 1);
        put(b, objects.size(), 1);
        for (int[] o : objects) for (int v : o) put(b, v, 1);
        put(b, gates.size(), 1);
        for (int[] g : gates) {
            put(b, g[0], 1);
            put(b, g[1], 1);
            put(b, 0, 1);
            for (int i = 2; i < 7; i++) put(b, g[i], 1);
        }
    }

    /** pages, then each page: head, length, text */
    static void dialog(List<String> body, ByteArrayOutputStream b) {
        put(b, body.size(), 1);
        for (String line : body) {
            String[] w = line.split(" ", 2);
            byte[] text = w[1].getBytes(StandardCharsets.UTF_8);
            put(b, Integer.parseInt(w[0]), 1);
            put(b, text.length, 1);
            b.write(text, 0, text.length);
        }
    }

    /**
     * One 4-byte entry a stage up to the highest, each the distance from its own end to the
     * stage's block; a block is a row count, then each row's length and values, all 16-bit.
     */
    static void events(List<String> body, ByteArrayOutputStream b) throws Exception {
        java.util.TreeMap<Integer, List<int[]>> stages = new java.util.TreeMap<>();
        List<int[]> rows = null;
        for (String line : body) {
            if (line.startsWith("stage")) stages.put(Integer.parseInt(line.substring(5).trim()), rows = new ArrayList<>());
            else rows.addAll(rows(java.util.Collections.singletonList(line)));
        }
        int count = stages.lastKey() + 1;
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int[] start = new int[count];
        for (java.util.Map.Entry<Integer, List<int[]>> e : stages.entrySet()) {
            start[e.getKey()] = 4 * count + blocks.size();
            put(blocks, e.getValue().size(), 2);
            for (int[] row : e.getValue()) {
                put(blocks, row.length, 2);
                for (int v : row) put(blocks, v, 2);
            }
        }
        for (int s = 0; s < count; s++) put(b, stages.containsKey(s) ? start[s] - 4 * s - 4 : 0, 4);
        blocks.writeTo(b);
    }

    static void image(String[] w) throws Exception {
        String[] ids = w[1].split("-");
        int from = Integer.parseInt(ids[0]), to = Integer.parseInt(ids[ids.length - 1]);
        BufferedImage img = new BufferedImage(Integer.parseInt(w[2]), Integer.parseInt(w[3]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(w[4], 16)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int id = from; id <= to; id++) ImageIO.write(img, "png", new File(out, id + ".png"));
    }

    static List<int[]> rows(List<String> body) {
        List<int[]> rows = new ArrayList<>();
        for (String line : body) {
            int times = 1;
            if (line.startsWith("*")) {
                String[] w = line.split("\\s+", 2);
                times = Integer.parseInt(w[0].substring(1));
                line = w.length > 1 ? w[1] : "-";
            }
            String[] w = line.equals("-") ? new String[0] : line.split("\\s+");
            int[] row = new int[w.length];
            for (int i = 0; i < w.length; i++) row[i] = Integer.parseInt(w[i]);
            for (int t = 0; t < times; t++) rows.add(row);
        }
        return rows;
    }

    static void table(String[] head, List<String> body, ByteArrayOutputStream b) throws Exception {
        String kind = head[2];
        boolean same = head.length > 3 && head[3].equals("same");
        if (kind.equals("string")) {
            List<String> strings = new ArrayList<>();
            for (String line : body) {
                int times = 1;
                if (line.matches("\\*\\d+ .*")) {
                    times = Integer.parseInt(line.substring(1, line.indexOf(' ')));
                    line = line.substring(line.indexOf(' ') + 1);
                }
                for (int t = 0; t < times; t++) strings.add(line.replace("%d", String.valueOf(strings.size())));
            }
            put(b, strings.size(), 2);
            for (String s : strings) {
                byte[] bytes = s.equals("-") ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
                put(b, bytes.length, 1);
                b.write(bytes);
            }
        } else if (kind.equals("raw")) {
            for (int[] row : rows(body)) for (int v : row) put(b, v, 1);
        } else if (kind.endsWith("1")) {
            List<Integer> all = new ArrayList<>();
            for (int[] row : rows(body)) for (int v : row) all.add(v);
            put(b, all.size(), 2);
            int size = kind.startsWith("int") ? 4 : kind.startsWith("short") ? 2 : 1;
            for (int v : all) put(b, v, size);
        } else {
            List<int[]> rows = rows(body);
            int size = kind.equals("short") ? 2 : 1;
            put(b, rows.size(), 2);
            if (same) put(b, rows.isEmpty() ? 0 : rows.get(0).length, 1);
            for (int[] row : rows) {
                if (same && row.length != rows.get(0).length) throw new IllegalArgumentException("table " + head[1] + ": rows differ in length");
                if (!same) put(b, row.length, 1);
                for (int v : row) put(b, v, size);
            }
        }
    }

    /** little-endian, as GameBuffer reads it */
    static void put(ByteArrayOutputStream b, int v, int size) {
        for (int i = 0; i < size; i++) b.write(v >> (8 * i));
    }
}
