// Stand-in for NeoForge's ItemTooltipEvent: a stack's tooltip lines were built and may be changed.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack stack;
    private final List<Component> toolTip;

    /**
     * The flags and context arguments are dropped here. NeoForge keeps them for getFlags and
     * getContext.
     */
    public ItemTooltipEvent(ItemStack stack, TooltipFlag flags, List<Component> toolTip, Item.TooltipContext context, @Nullable Player player) {
        super(player);
        this.stack = stack;
        this.toolTip = toolTip;
    }
    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return toolTip; }
    @Override @Nullable public Player getEntity() { return super.getEntity(); }
}
