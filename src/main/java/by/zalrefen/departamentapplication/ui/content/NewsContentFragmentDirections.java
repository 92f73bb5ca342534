/*
 * Builds the navigation action from the news content screen back to home; it carries no arguments,
 * and the private constructor leaves only the static factory.
 */
package by.zalrefen.departamentapplication.ui.content;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import by.zalrefen.departamentapplication.R;

public class NewsContentFragmentDirections {
    private NewsContentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionNewsContentToNavHome() {
        return new ActionOnlyNavDirections(R.id.action_news_content_to_nav_home);
    }
}
