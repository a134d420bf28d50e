package org.quavatix.suggest

import java.util.LinkedList

import org.apache.lucene.queryparser.flexible.core.nodes.BoostQueryNode
import org.apache.lucene.queryparser.flexible.core.nodes.FieldQueryNode
import org.apache.lucene.queryparser.flexible.core.nodes.FieldableNode
import org.apache.lucene.queryparser.flexible.core.nodes.GroupQueryNode
import org.apache.lucene.queryparser.flexible.core.nodes.OrQueryNode
import org.apache.lucene.queryparser.flexible.core.nodes.QueryNode
import org.apache.lucene.queryparser.flexible.core.processors.QueryNodeProcessorImpl
import org.apache.lucene.queryparser.flexible.standard.nodes.PrefixWildcardQueryNode
import org.apache.lucene.queryparser.flexible.standard.nodes.TermRangeQueryNode

/**
 * Process the QueryParser tree to find the terms that are suggestible.
 */
class AnalyzeQueryNodeProcessor(private val suggester: Suggester) : QueryNodeProcessorImpl() {

  /**
   * Set when a node has been analyzed as a whole, so that its children are not visited again; it
   * covers one processChildren call only.
   */
  private var processChildren = true

  override fun processChildren(node: QueryNode?) {
    // Skips one descent, then resets so that sibling subtrees are still processed.
    if (processChildren) super.processChildren(node)
    else processChildren = true
  }

  override fun preProcessNode(optNode: QueryNode?): QueryNode? {
    if (optNode == null) return optNode

    // These casts throw unless the node carries both tags; the loop below hands them down so that
    // every child has them too.
    val parsable: Optimizable = optNode.getTag(Parser.PARSABLE) as Optimizable
    val builder: Optimizable.Companion.Builder = optNode.getTag(Parser.BUILDER) as Optimizable.Companion.Builder
    val children: List<QueryNode>? = optNode.children
    children?.forEach {
      it.setTag(Parser.PARSABLE, parsable)
      it.setTag(Parser.BUILDER, builder)
    }
    // Nodes that already name a field are never branched, and their children are still visited.
    if (optNode is FieldableNode && optNode.field != Parser.NONE) {
      // If this term already has a field, only its potential conversions are suggested.
      if (optNode is FieldQueryNode) {
        val potentialConversions = suggester.potentialConversions(optNode.textAsString)
        builder.add(
            optNode.begin,
            optNode.end,
            fields = emptySet(),
            suggestions = potentialConversions)
      }

      return optNode
    }

    var node: QueryNode? = optNode
    when (node) {
      is FieldQueryNode -> {
        // Find the fields that apply to this node's char positions.
        val fields = parsable.fields(node.begin, node.end)
        val potentialIdentifiers = suggester.potentialSuggestions(node.textAsString)
        builder.add(
            start = node.begin,
            limit = node.end,
            fields = fields,
            suggestions = potentialIdentifiers)
        // The term is about to be replaced or refielded, so its children must not be processed as
        // separate terms.
        processChildren = false
        node = branchNode(node, fields = fields, suggestions = potentialIdentifiers)
      }
      is TermRangeQueryNode -> {
        val lowerNode = node.lowerBound as FieldQueryNode
        val upperNode = node.upperBound as FieldQueryNode

        if (lowerNode.field != Parser.NONE) return node
        if (upperNode.field != Parser.NONE) return node

        processChildren = false
        var begin = lowerNode.begin
        if (begin > upperNode.begin) begin = upperNode.begin
        // Widens the span back to the opening bracket, stopping at 0 if none is found.
        while (begin > 0 && parsable.string[begin] != '[' && parsable.string[begin] != '{') --begin

        var end = lowerNode.end
        if (end < upperNode.end) end = upperNode.end
        // Widens the span forward to the closing bracket, or to the end of the string.
        while (end < parsable.string.length && parsable.string[end] != ']' && parsable.string[end] != '}') ++end

        // Find the fields that go between these tokens
        val suggestedRanges =
            suggester.rangeFieldables(lowerNode.textAsString!!,
                                      upperNode.textAsString!!,
                                      node.isLowerInclusive,
                                      node.isUpperInclusive)
                .map { Suggestion(field = it, value = "", freq = 1L, isCategory = true) }
        if (begin < 0 || end > parsable.string.length) return node
        val fields = parsable.fields(begin, end)
        builder.add(start = begin, limit = end, fields = fields, suggestions = suggestedRanges)
        node = branchNode(node, fields = fields, suggestions = suggestedRanges)
      }
    }
    return node
  }

  override fun postProcessNode(node: QueryNode?): QueryNode? {
    return node
  }

  override fun setChildrenOrder(children: List<QueryNode>?): List<QueryNode>? {
    return if (children == null) null else
      if (children is MutableList<QueryNode>) children else
      children.toMutableList()
  }

  /**
   * Set the field of the node and of all its child nodes to the given field, and the text of
   * field query nodes to the given value.
   */
  fun setField(node: QueryNode, field: String, value: CharSequence) {
    if (node is FieldableNode) {
      node.field = field
    }
    // An empty value leaves the text unchanged, so the node is only moved to another field.
    if (node is FieldQueryNode && value != "" && value != node.textAsString) {
      node.setText(value)
    }
    if (node.children != null) {
      node.children!!.forEach { setField(it, field, value.toString()) }
    }
  }

  /**
   * If optNode is already fielded, or there is no category suggestion, it is returned as is.
   * Otherwise it is fielded with the only category suggestion, or replaced by an OR group holding
   * one fielded copy per category suggestion. Categories whose field is among [fields] are
   * preferred when there are any.
   */
  fun branchNode(optNode: QueryNode?,
                 fields: Set<String>,
                 suggestions: List<Suggestion>): QueryNode? {

    var filteredSuggestions = suggestions.filter(Suggestion::isCategory)
    // Keeps only the categories whose field is among the span's fields, but falls back to all
    // categories when none match. For example, categories a and b with fields {b} give only b.
    filteredSuggestions = filteredSuggestions.filter { it.field in fields }
                          .ifEmpty { filteredSuggestions }
    var node = optNode

    if (node is FieldableNode && node.field == Parser.NONE && !filteredSuggestions.isEmpty()) {
      // The first category rewrites the node in place. Later copies are cloned from that rewritten
      // node, so each starts from the first category's field and text.
      val first: QueryNode = node.with(filteredSuggestions[0])

      node =
        if (filteredSuggestions.size == 1) first
        else {

          val queries: MutableList<QueryNode> = LinkedList()
          queries.add(first)
          for (i in 1 until filteredSuggestions.size)  queries.add(node.with(filteredSuggestions[i], true))

          OrQueryNode(queries).let(::GroupQueryNode)
        }
    }
    return node
  }

  /**
   * Applies [category] to this node: a boosted prefix wildcard query when the search mode allows
   * prefix matches for it, otherwise this node (or a clone of it when [clone] is set) set to the
   * category's field and value.
   */
  fun QueryNode.with(category: Suggestion, clone: Boolean = false): QueryNode {
    if (this !is FieldQueryNode) {
      var node: QueryNode = this
      if (clone) node = cloneTree() as FieldableNode
      setField(node, category.field, category.value)
      return node
    }
    // Exact-match categories become prefix queries only in EXACT_AND_PREFIX mode. Other categories
    // do so in every mode except EXACT_ONLY.
    if (category.acceptExactResult && suggester.searchMode == Suggester.EXACT_AND_PREFIX ||
        !category.acceptExactResult && suggester.searchMode != Suggester.EXACT_ONLY) {
      // A new node is built here, so the clone flag is not needed.
      return BoostQueryNode(PrefixWildcardQueryNode(category.field, "${category.value}*", this.begin, this.end), 0.5f)
    }
    val node: QueryNode = if (clone) cloneTree() else this
    setField(node, category.field, category.value)
    return node
  }

}
