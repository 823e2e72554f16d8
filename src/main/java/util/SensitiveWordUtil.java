package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Matches the words of sensitive_words.txt (class path, UTF-8, one word per line), loaded once into
 * a character trie. Matching ignores letter case.
 */
public class SensitiveWordUtil {

    /**
     * One trie node: the next character's node, and whether a word ends here.
     */
    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private static final Node root = load();

    private static Node load() {
        Node trie = new Node();
        InputStream in = SensitiveWordUtil.class.getClassLoader().getResourceAsStream("sensitive_words.txt");
        if (in == null) {
            return trie;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim().toLowerCase();
                if (word.isEmpty()) {
                    continue;
                }
                Node node = trie;
                for (int i = 0; i < word.length(); i++) {
                    Node child = node.next.get(word.charAt(i));
                    if (child == null) {
                        child = new Node();
                        node.next.put(word.charAt(i), child);
                    }
                    node = child;
                }
                node.end = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return trie;
    }

    /**
     * Length of the word that starts at begin, 0 when none does. matchType 2 takes the longest
     * word, 1 the shortest: with "cheat" and "cheater" in the list, "cheaters" at 0 gives 7 or 5.
     */
    public static int matchAt(String text, int begin, int matchType) {
        Node node = root;
        int length = 0;
        for (int i = begin; i < text.length(); i++) {
            node = node.next.get(Character.toLowerCase(text.charAt(i)));
            if (node == null) {
                break;
            }
            if (node.end) {
                length = i - begin + 1;
                if (matchType == 1) {
                    break;
                }
            }
        }
        return length;
    }

    public static boolean hasSensitive(String text, int matchType) {
        for (int i = 0; i < text.length(); i++) {
            if (matchAt(text, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }
}
