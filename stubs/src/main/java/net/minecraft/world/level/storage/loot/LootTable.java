// Stand-in for Minecraft 1.21.1's LootTable: pools of weighted entries read from data/NS/loot_table/PATH.json.
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Understood: entries item, empty, alternatives; functions set_count, apply_bonus; conditions
 * block_state_property, match_tool (items, enchantments), random_chance(_with_enchanted_bonus),
 * killed_by_player, inverted, any_of. Other conditions pass (survives_explosion and the like) and
 * other functions do nothing.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;
    public LootTable(JsonObject json) { this.json = json; } // stand-in only

    public List<ItemStack> getRandomItems(LootParams p) {
        List<ItemStack> out = new ArrayList<>();
        RandomSource r = p.getLevel().random;
        for (JsonElement pe : arr(json, "pools")) {
            JsonObject pool = pe.getAsJsonObject();
            if (!test(pool, p)) continue;
            int rolls = num(pool.get("rolls"), r, 1);
            for (int i = 0; i < rolls; i++) {
                List<JsonObject> cands = new ArrayList<>();
                for (JsonElement e : arr(pool, "entries")) expand(e.getAsJsonObject(), p, cands);
                int total = cands.stream().mapToInt(c -> c.has("weight") ? c.get("weight").getAsInt() : 1).sum();
                if (total <= 0) continue;
                int pick = r.nextInt(total);
                for (JsonObject c : cands) {
                    pick -= c.has("weight") ? c.get("weight").getAsInt() : 1;
                    if (pick < 0) { create(c, pool, p, out); break; }
                }
            }
        }
        return out;
    }

    private void create(JsonObject entry, JsonObject pool, LootParams p, List<ItemStack> out) {
        if (!type(entry).equals("item")) return;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
        for (JsonObject holder : List.of(entry, pool, json)) for (JsonElement f : arr(holder, "functions")) apply(f.getAsJsonObject(), stack, p);
        // Adds the stack whole, while vanilla splits counts above the item's maximum stack size
        // into several stacks.
        if (!stack.isEmpty()) out.add(stack);
    }

    private static void expand(JsonObject entry, LootParams p, List<JsonObject> out) {
        if (!test(entry, p)) return;
        if (!type(entry).equals("alternatives")) { out.add(entry); return; }
        for (JsonElement c : arr(entry, "children")) if (test(c.getAsJsonObject(), p)) { expand(c.getAsJsonObject(), p, out); return; }
    }

    private static void apply(JsonObject f, ItemStack stack, LootParams p) {
        if (!test(f, p)) return;
        RandomSource r = p.getLevel().random;
        switch (type(f, "function")) {
            case "set_count" -> stack.setCount((f.has("add") && f.get("add").getAsBoolean() ? stack.getCount() : 0) + num(f.get("count"), r, 1));
            case "apply_bonus" -> {
                int lvl = enchantmentLevel(p, f.get("enchantment").getAsString());
                JsonObject par = f.has("parameters") ? f.getAsJsonObject("parameters") : new JsonObject();
                String formula = f.get("formula").getAsString().replace("minecraft:", "");
                int c = stack.getCount();
                if (formula.equals("binomial_with_bonus_count")) {
                    for (int i = 0; i < lvl + par.get("extra").getAsInt(); i++) if (r.nextFloat() < par.get("probability").getAsFloat()) c++;
                } else if (formula.equals("uniform_bonus_count")) c += r.nextInt(par.get("bonusMultiplier").getAsInt() * lvl + 1);
                else if (formula.equals("ore_drops") && lvl > 0) c *= Math.max(r.nextInt(lvl + 2) - 1, 0) + 1;
                stack.setCount(c);
            }
            default -> { }
        }
    }

    private static boolean test(JsonObject holder, LootParams p) {
        for (JsonElement c : arr(holder, "conditions")) if (!check(c.getAsJsonObject(), p)) return false;
        return true;
    }

    private static boolean check(JsonObject c, LootParams p) {
        RandomSource r = p.getLevel().random;
        switch (type(c, "condition")) {
            case "inverted": return !check(c.getAsJsonObject("term"), p);
            case "any_of": for (JsonElement t : arr(c, "terms")) if (check(t.getAsJsonObject(), p)) return true; return false;
            case "random_chance": return r.nextFloat() < c.get("chance").getAsFloat();
            // Ignores the tool's enchantment level and always uses the unenchanted chance, while
            // vanilla raises the chance with the level.
            case "random_chance_with_enchanted_bonus": return r.nextFloat() < (c.get("unenchanted_chance").getAsFloat());
            // Always fails here, while vanilla passes when a killing player is supplied.
            case "killed_by_player": return false;
            case "block_state_property": {
                BlockState s = p.getParamOrNull(LootContextParams.BLOCK_STATE);
                if (s == null || !BuiltInRegistries.BLOCK.getKey(s.getBlock()).equals(ResourceLocation.parse(c.get("block").getAsString()))) return false;
                if (c.has("properties")) for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("properties").entrySet()) if (!matches(s, e.getKey(), e.getValue())) return false;
                return true;
            }
            case "match_tool": {
                ItemStack tool = p.getParamOrNull(LootContextParams.TOOL);
                if (tool == null) return false;
                JsonObject pred = c.has("predicate") ? c.getAsJsonObject("predicate") : new JsonObject();
                if (pred.has("items")) {
                    boolean any = false;
                    for (JsonElement i : pred.get("items").isJsonArray() ? pred.getAsJsonArray("items") : single(pred.get("items")))
                        any |= i.getAsString().startsWith("#") ? tool.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(i.getAsString().substring(1))))
                                : tool.is(BuiltInRegistries.ITEM.get(ResourceLocation.parse(i.getAsString())));
                    if (!any) return false;
                }
                JsonObject preds = pred.has("predicates") ? pred.getAsJsonObject("predicates") : new JsonObject();
                for (JsonElement req : arr(preds, "minecraft:enchantments")) {
                    JsonObject o = req.getAsJsonObject();
                    JsonElement lv = o.get("levels");
                    // Reads only a single enchantment id and a minimum level, ignoring any
                    // maximum, which vanilla's enchantment predicate also checks.
                    int min = lv == null ? 1 : lv.isJsonPrimitive() ? lv.getAsInt() : lv.getAsJsonObject().has("min") ? lv.getAsJsonObject().get("min").getAsInt() : 1;
                    if (enchantmentLevel(p, o.get("enchantments").getAsString()) < min) return false;
                }
                return true;
            }
            default: return true;
        }
    }

    private static <T extends Comparable<T>> boolean matches(BlockState s, String name, JsonElement want) {
        @SuppressWarnings("unchecked") Property<T> prop = (Property<T>) s.getBlock().getStateDefinition().getProperty(name);
        if (prop == null) return false;
        String v = prop.getName(s.getValue(prop));
        if (want.isJsonPrimitive()) return v.equals(want.getAsString());
        JsonObject range = want.getAsJsonObject();
        int iv = Integer.parseInt(v);
        return (!range.has("min") || iv >= Integer.parseInt(range.get("min").getAsString())) && (!range.has("max") || iv <= Integer.parseInt(range.get("max").getAsString()));
    }

    private static int enchantmentLevel(LootParams p, String id) {
        ItemStack tool = p.getParamOrNull(LootContextParams.TOOL);
        if (tool == null) return 0;
        ResourceLocation want = ResourceLocation.parse(id);
        for (var e : tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            Holder<Enchantment> h = e.getKey();
            if (h.unwrapKey().map(k -> k.location().equals(want)).orElse(false)) return e.getIntValue();
        }
        return 0;
    }

    /** A number provider: a constant, {min,max} (uniform), {value} (constant) or {n,p} (binomial). */
    private static int num(JsonElement e, RandomSource r, int fallback) {
        if (e == null) return fallback;
        if (e.isJsonPrimitive()) return (int) Math.floor(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return num(o.get("value"), r, fallback);
        if (o.has("n")) { int n = num(o.get("n"), r, 0), c = 0; float pr = o.get("p").getAsFloat(); for (int i = 0; i < n; i++) if (r.nextFloat() < pr) c++; return c; }
        int min = num(o.get("min"), r, 0), max = num(o.get("max"), r, min);
        return max <= min ? min : min + r.nextInt(max - min + 1);
    }

    private static String type(JsonObject o) { return type(o, "type"); }
    private static String type(JsonObject o, String field) { return o.has(field) ? o.get(field).getAsString().replace("minecraft:", "") : ""; }
    private static JsonArray arr(JsonObject o, String field) { return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray(); }
    private static JsonArray single(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }
}
