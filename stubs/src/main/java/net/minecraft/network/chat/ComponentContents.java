// Stand-in for Minecraft 1.21.1's ComponentContents: the own text of a chat component.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text these contents stand for (no language files: a translation shows its key). */
    String getString();
}
