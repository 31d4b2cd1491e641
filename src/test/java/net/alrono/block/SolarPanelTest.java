/*
 * Tests solar panels of each tier: by day an uncovered panel gains its tier's generating amount
 * each tick up to its storage and pushes energy into a vandak block directly below. panel places a
 * tier's block by its id, optionally over a vandak, and the tests set the day time and tick to
 * read the stored amounts. The energy capability is offered only on the bottom face, which accepts
 * nothing and hands out a bounded amount. The push each tick is limited by that output and by the
 * room left below.
 */
package net.alrono.block;

import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.*;
import net.alrono.init.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;

class SolarPanelTest {
    static final ServerLevel LEVEL = TestWorld.LEVEL;

    static SolarPanelBlockEntity panel(BlockPos pos, SolarPanelTier tier, boolean vandak) {
        if (vandak) LEVEL.setBlockAndUpdate(pos.below(), AlronoModBlocks.VANDAK.get().defaultBlockState());
        // Looks the block up as alrono:<tier id>, so each tier's id must name a registered block.
        LEVEL.setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("alrono", tier.getId())).defaultBlockState());
        return (SolarPanelBlockEntity) LEVEL.getBlockEntity(pos);
    }

    @Test
    void aPlacedPanelChargesTheVandakBelowItByDay() {
        BlockPos pos = TestWorld.area();
        TestWorld.place(TestWorld.player(pos.offset(-3, 0, 0)), pos.above(), AlronoModItems.ADVANCED_SOLAR_PANEL.get());
        LEVEL.setBlockAndUpdate(pos, AlronoModBlocks.VANDAK.get().defaultBlockState());
        LEVEL.setDayTime(1000);
        TestWorld.tick(10);
        // 540 over 10 ticks, all pushed down, leaving the panel at 0.
        assertEquals(540, ((VandakBlockEntity) LEVEL.getBlockEntity(pos)).getEnergyStored());
        assertEquals(0, ((SolarPanelBlockEntity) LEVEL.getBlockEntity(pos.above())).getExactEnergy());
    }

    @Test
    void eachTierGeneratesItsAmountByDayUncoveredUpToItsStorage() {
        BlockPos pos = TestWorld.area();
        SolarPanelTier[] tiers = SolarPanelTier.values();
        SolarPanelBlockEntity[] panels = new SolarPanelBlockEntity[tiers.length];
        for (int i = 0; i < tiers.length; i++) panels[i] = panel(pos.offset(2 * i, 0, 0), tiers[i], false);
        SolarPanelBlockEntity covered = panel(pos.offset(0, 0, 2), SolarPanelTier.ELITE, false);
        panel(pos.offset(0, 5, 2), SolarPanelTier.ADVANCED, false); // a panel is a full block and shades the one below
        // At day time 14000, which is night, the panels gain nothing.
        LEVEL.setDayTime(14000);
        TestWorld.tick(5);
        assertEquals(0, panels[0].getExactEnergy());
        LEVEL.setDayTime(2000);
        TestWorld.tick(1);
        // After one day tick each panel holds exactly one tick's output.
        for (int i = 0; i < tiers.length; i++) assertEquals(tiers[i].getGenerating(), panels[i].getExactEnergy(), tiers[i].name());
        // The advanced panel 5 blocks above keeps the elite one below from generating.
        assertEquals(0, covered.getExactEnergy());
        panels[1].setExactEnergy(399_900);
        // Two ticks of generation from 399,900 stop at 400,000, the storage of tiers[1].
        TestWorld.tick(2);
        assertEquals(400_000, panels[1].getExactEnergy());
    }

    @Test
    void onlyTheBottomFaceGivesEnergyOutAndThePushIsBoundedByMaxOutputAndTheStorageBelow() {
        BlockPos pos = TestWorld.area();
        SolarPanelBlockEntity free = panel(pos, SolarPanelTier.ADVANCED, true);
        SolarPanelBlockEntity nearlyFull = panel(pos.offset(2, 0, 0), SolarPanelTier.ADVANCED, true);
        ((VandakBlockEntity) LEVEL.getBlockEntity(pos.offset(2, -1, 0))).setEnergyStored(80_300_000 - 50);
        free.setExactEnergy(1000);
        nearlyFull.setExactEnergy(1000);
        for (Direction side : Direction.values())
            if (side != Direction.DOWN) assertNull(LEVEL.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side), side.name());
        // A null side returns the panel itself.
        assertSame(free, LEVEL.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null));
        IEnergyStorage bottomFace = LEVEL.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.DOWN);
        // The bottom face takes nothing in and hands out 128 of the 500 asked.
        assertEquals(0, bottomFace.receiveEnergy(500, false));
        assertEquals(128, bottomFace.extractEnergy(500, false));
        // Night, so the tick adds no generation and only the push moves energy: 1,000 - 128
        // extracted - 128 pushed = 744.
        LEVEL.setDayTime(14000);
        TestWorld.tick(1);
        assertEquals(128, ((VandakBlockEntity) LEVEL.getBlockEntity(pos.below())).getEnergyStored());
        assertEquals(1000 - 128 - 128, free.getExactEnergy());
        assertEquals(950, nearlyFull.getExactEnergy());
    }
}
