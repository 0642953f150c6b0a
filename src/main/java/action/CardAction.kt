package action

import com.moengage.cards.core.model.enums.ActionType
import com.moengage.cards.core.model.enums.NavigationType

/** What a tap on a card or widget does. */
public sealed class CardAction(public val actionType: ActionType)

public class NavigateAction(
    actionType: ActionType,
    public val url: String,
    public val navigationType: NavigationType,
    public val data: Map<String, Any>
) : CardAction(actionType)
