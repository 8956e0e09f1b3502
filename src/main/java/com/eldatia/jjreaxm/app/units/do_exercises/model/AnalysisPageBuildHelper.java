/*
 * Produces analysis-mode configs from a stored session's JSON. analysis wraps the text, and each
 * build call parses it afresh through parse, which fills in missing parts and sets body.analysis.
 * The stored text itself is never changed.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.model;

import com.eldatia.jjreaxm.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an answered config into the config of an analysis page (body.analysis = true).
 */
public class AnalysisPageBuildHelper {

    private final String configJson;

    private AnalysisPageBuildHelper(String configJson) {
        this.configJson = configJson;
    }

    public static AnalysisPageBuildHelper analysis(String configJson) {
        return new AnalysisPageBuildHelper(configJson);
    }

    /**
     * Only the wrongly answered questions; groups left without questions are dropped.
     */
    public String buildError() {
        TPConfig config = parse();
        List<TPConfig.QuestionGroup> groups = new ArrayList<>();
        for (TPConfig.QuestionGroup group : config.questionGroups) {
            if (group.questions == null)
                continue;
            List<TQuestion> wrong = new ArrayList<>();
            for (TQuestion question : group.questions) {
                // Example: a group with one right and two unanswered questions keeps those two,
                // and a group answered entirely right is left out.
                if (!question.isRight())
                    wrong.add(question);
            }
            if (!wrong.isEmpty()) {
                // Only the freshly parsed copy changes, so calling buildError and then buildAll
                // still sees every question.
                group.questions = wrong;
                groups.add(group);
            }
        }
        config.questionGroups = groups;
        return config.toJson();
    }

    public String buildAll() {
        return parse().toJson();
    }

    private TPConfig parse() {
        // If JsonUtil gives null, an empty config is used instead, so both builds still return
        // valid JSON.
        TPConfig config = JsonUtil.toJSONObject(configJson, TPConfig.class);
        if (config == null)
            config = new TPConfig();
        if (config.body == null)
            config.body = new TPConfig.Body();
        if (config.questionGroups == null)
            config.questionGroups = new ArrayList<>();
        config.body.analysis = true;
        return config;
    }
}
