package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil creates by this exact name. It merges the app's own
 * mapper, which in turn brings in its dependencies (the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.hammerhead.DataBinderMapperImpl());
  }
}
