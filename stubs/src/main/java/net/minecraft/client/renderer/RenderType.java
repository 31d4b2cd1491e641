// Stand-in for Minecraft 1.21.1's RenderType: only the GUI overlay layer, drawn like any other fill.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType GUI_OVERLAY = new RenderType();

    private RenderType() {}
    public static RenderType guiOverlay() { return GUI_OVERLAY; }
}
