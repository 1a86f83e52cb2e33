package androidx.databinding;

/**
 * The app's binding mapper, which the data-binding compiler writes for every app: DataBindingUtil looks the
 * binding classes up through it. The app module's mapper collects those of the other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.coloros.melrelio.DataBinderMapperImpl());
  }
}
