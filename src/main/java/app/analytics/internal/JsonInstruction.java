/*
 * Takes one string argument holding a JSON array, reads the array's first element as an
 * instruction array, binds the parsed instruction to the stored scope and executes it. The result
 * is returned unless parsing fails or the stored index is zero, in which case undefined is
 * returned.
 */
package app.analytics.internal;

import app.common.ValueUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonInstruction extends BaseFunction {
   public final int index;
   public final EvaluationContext scope;

   public JsonInstruction(int index, EvaluationContext scope) {
      this.index = index;
      this.scope = scope;
   }

   @Override
   public final Value<?> invoke(EvaluationContext context, Value<?>... args) {
      SpecialValue undefined = SpecialValue.UNDEFINED;
      ValueUtils.checkArgument(true);
      ValueUtils.checkArgument(args.length == 1);
      ValueUtils.checkArgument(args[0] instanceof StringValue);
      Value result;
      int fieldIndex;
      try {
         JSONArray array = new JSONArray(((StringValue) args[0]).value);
         JSONArray instructionArray = array.getJSONArray(0);
         Instruction instruction = ValueUtils.parseInstruction(instructionArray);
         // The instruction runs against the scope captured at construction, not any scope it
         // parsed with.
         instruction.scope = this.scope;
         result = instruction.execute(context);
         fieldIndex = this.index;
      } catch (JSONException e) {
         Log.e("Unable to convert Custom Pixie to instruction", e);
         return undefined;
      }

      // A zero index still runs the instruction before returning undefined, so any effects of the
      // execution happen anyway.
      if (fieldIndex == 0) {
         return undefined;
      }

      return result;
   }
}
