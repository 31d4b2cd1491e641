/*
 * Keeps an item's energy as an integer under the "Energy" key of the stack's custom data, so every
 * read and write goes through the ItemStack rather than a field. receiveEnergy and extractEnergy
 * each read the current amount, cap the transfer by the per-call limit, the caller's request and
 * the room or charge available, and write the result back through setEnergyStored unless
 * simulating. The static formatEnergy helpers turn an amount into a short FE, kFE, MFE or GFE
 * label with a comma as the decimal mark.
 */
package net.alrono.energy;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class CustomEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final int capacity;
    private final int maxReceive;
    private final int maxExtract;

    public CustomEnergyStorage(ItemStack stack, int capacity, int maxReceive, int maxExtract) {
        this.stack = stack;
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive())
            return 0;

        int current = getEnergyStored();
        // The transfer is the smallest of free space, this storage's limit and the request; e.g.
        // capacity 10000, stored 9500, limit 1000, request 2000 gives min(500, min(1000, 2000)) =
        // 500.
        int energyReceived = Math.min(capacity - current, Math.min(this.maxReceive, maxReceive));

        if (!simulate && energyReceived > 0) {
            setEnergyStored(current + energyReceived);
        }
        return energyReceived;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract())
            return 0;

        int current = getEnergyStored();
        // Bounded by what is stored as well as both limits, so the stored amount cannot go below
        // zero through this path.
        int energyExtracted = Math.min(current, Math.min(this.maxExtract, maxExtract));

        if (!simulate && energyExtracted > 0) {
            setEnergyStored(current - energyExtracted);
        }
        return energyExtracted;
    }

    @Override
    public int getEnergyStored() {
        // A stack with no custom data, or data without the "Energy" key, reads as 0.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return customData.copyTag().getInt("Energy");
    }

    public void setEnergyStored(int energy) {
        // Clamps into 0..capacity before writing, so a direct call with an out-of-range value
        // stores the nearest bound.
        int clamped = Math.max(0, Math.min(capacity, energy));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", clamped));
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }

    /**
     * Formats an energy value using an SI-based unit system (k, M, G).
     */
    public static String formatEnergy(int energy) {
        return formatEnergy((long) energy);
    }

    /**
     * Below 1,000 the raw number is shown, negatives included; otherwise exact multiples print as
     * whole numbers and the rest are truncated, not rounded, to one decimal: 1999 gives 1.999 * 10
     * = 19.99, cut to 19, so "1,9 kFE", while 2000 gives "2 kFE".
     */
    public static String formatEnergy(long energy) {
        if (energy < 1_000) {
            return energy + " FE";
        } else if (energy < 1_000_000) {
            double kfe = energy / 1000.0;
            if (energy % 1000 == 0) {
                return (energy / 1000) + " kFE";
            }
            double truncated = (long) (kfe * 10.0) / 10.0;
            // Formatting with Locale.US fixes the decimal point before it is swapped for a comma,
            // whatever the default locale.
            return String.format(java.util.Locale.US, "%.1f kFE", truncated).replace('.', ',');
        } else if (energy < 1_000_000_000) {
            double mfe = energy / 1_000_000.0;
            if (energy % 1_000_000 == 0) {
                return (energy / 1_000_000) + " MFE";
            }
            double truncated = (long) (mfe * 10.0) / 10.0;
            return String.format(java.util.Locale.US, "%.1f MFE", truncated).replace('.', ',');
        } else {
            double gfe = energy / 1_000_000_000.0;
            if (energy % 1_000_000_000 == 0) {
                return (energy / 1_000_000_000) + " GFE";
            }
            double truncated = (long) (gfe * 10.0) / 10.0;
            return String.format(java.util.Locale.US, "%.1f GFE", truncated).replace('.', ',');
        }
    }
}
