package dalvevio.ultimatemodadditions.ban;

import java.util.Set;

/**
 * One effective ban: an item, the actions denied, the dimensions it covers and its extra rule data.
 * @param origin the pattern this rule came from
 */
public record BanRule(ItemTarget target, Set<BanAction> actions, Selector dimensions,
					  RuleData data, boolean disabled, boolean live, String origin) {

	/**
	 * Whether this rule denies the given action in the given dimension. @param action the action attempted @param
	 * dimensionId dimension id of the attempt's location
	 */
	public boolean applies(BanAction action, String dimensionId) {
		// Checks only actions and dimensions; the disabled and live flags are not consulted here.
		return actions.contains(action) && dimensions.matches(dimensionId);
	}

	/**
	 * Whether the rule applies in every dimension.
	 */
	public boolean everywhere() {
		// BanRecipes uses this to pick which rules may remove recipes.
		return dimensions.isAll();
	}
}
