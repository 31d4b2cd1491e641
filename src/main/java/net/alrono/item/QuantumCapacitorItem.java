/*
 * Configures a capacitor through the base class constructor and replaces its display name with
 * fixed colored text.
 */
package net.alrono.item;

public class QuantumCapacitorItem extends BaseCapacitorItem {
    public QuantumCapacitorItem() {
        super(380500000, 1000000, 0xF3BF0C, net.minecraft.world.item.Rarity.EPIC);
    }

    @Override
    public net.minecraft.network.chat.Component getName(net.minecraft.world.item.ItemStack stack) {
        // Literal text shows the same name whatever the game language, in the color passed to the
        // constructor.
        return net.minecraft.network.chat.Component.literal("Quantum Capacitor")
                .withStyle(style -> style.withColor(0xF3BF0C));
    }
}
