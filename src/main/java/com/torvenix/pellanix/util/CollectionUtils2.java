package com.torvenix.pellanix.util;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class CollectionUtils2 {

    private final static int DEFAULT_CAPACITY = 16;

    private CollectionUtils2() {

    }

    @FunctionalInterface
    public interface KeyExtractor<K, V> {
        K extractKey(V v);
    }

    @FunctionalInterface
    public interface MapFiller<K, V> {
        void fill(Map<K, V> map, V v);
    }

    @FunctionalInterface
    public interface PairConsumer<V1, V2> {
        void accept(V1 v1, V2 v2);
    }

    @FunctionalInterface
    public interface Mapper<O, F> {
        F map(O target);
    }

    /**
     * Only sub-arrays of exactly two elements become entries; others are skipped, and a null
     * sub-array throws NullPointerException. Later duplicate keys overwrite earlier ones.
     */
    public static <K, V> Map<K, V> pairsToMap(Object[]... pair) {
        if (pair == null || pair.length <= 0) {
            return new HashMap<>(DEFAULT_CAPACITY);
        }
        Map<K, V> map = new HashMap<>(pair.length);
        for (int i = 0; i < pair.length; i++) {
            Object[] objs = pair[i];
            if (objs.length == 2) {
                map.put((K) objs[0], (V) objs[1]);
            }
        }
        return map;
    }

    /**
     * list 按 key 分组转 map，key 由 function 决定
     *
     * @param list          原始数据list
     * @param keyExtractor function 实现 key 的类型获取
     * @param <K>           key 类型
     * @param <V>           value 类型
     * @return 键值对
     */
    public static <K, V> Map<K, List<V>> groupBy(final List<V> list, final KeyExtractor<K, V> keyExtractor) {
        final HashMap<K, List<V>> map = new HashMap<>(DEFAULT_CAPACITY);
        if (null == list || list.isEmpty()) {
            return map;
        }
        // Each group keeps the input order of its elements; a null key is allowed by HashMap and
        // forms its own group.
        for (final V v : list) {
            final K key = keyExtractor.extractKey(v);
            if (map.containsKey(key)) {
                map.get(key).add(v);
            } else {
                final List<V> tempList = new ArrayList<>();
                tempList.add(v);
                map.put(key, tempList);
            }
        }
        return map;
    }

    /**
     * Map 转 List<V>
     *
     * @param map  Map<K, V>
     * @param keys 提取key的list
     * @param list 提取出的结果集
     */
    public static <K, V> void collectValues(final Map<K, V> map, final List<K> keys, final List<V> list) {
        collectValuesWithCallback(map, keys, list, null);
    }

    /**
     * Map 转 List<V>
     *
     * @param map      Map<K, V>
     * @param keys     提取key的list
     * @param dest     目标list
     * @param consumer 回调函数
     */
    public static <K, V> void collectValuesWithCallback(
            final Map<K, V> map, final List<K> keys, final List<V> dest, final PairConsumer<K, V> consumer) {
        // A null value or missing key is skipped, so dest can be shorter than keys; keys must not
        // be null and duplicates add the value again.
        for (final K key : keys) {
            final V vo = map.get(key);
            if (null != vo) {
                if (null != consumer) {
                    consumer.accept(key, vo);
                }
                dest.add(vo);
            }
        }
    }

    /**
     * list 转 map，key-value 由 function 决定
     *
     * @param list          原始数据list
     * @param keyExtractor function 实现 key 的类型获取
     * @param result        转换结果
     * @param <K>           key类型
     * @param <V>           value类型
     */
    public static <K, V> void indexInto(final List<V> list, final KeyExtractor<K, V> keyExtractor, final Map<K, V> result) {
        if (null == list || list.isEmpty()) {
            return;
        }
        for (final V v : list) {
            final K key = keyExtractor.extractKey(v);
            // Duplicate keys keep the last element, so the result can have fewer entries than
            // list.
            result.put(key, v);
        }
    }

    /**
     * list 转 map，key-value 由 function 决定
     *
     * @param list          原始数据list
     * @param keyExtractor function 实现 key 的类型获取
     * @param <K>           key 类型
     * @param <V>           value 类型
     * @return 键值对
     */
    public static <K, V> Map<K, V> indexBy(final List<V> list, final KeyExtractor<K, V> keyExtractor) {
        final HashMap<K, V> map = new HashMap<>(DEFAULT_CAPACITY);
        indexInto(list, keyExtractor, map);
        return map;
    }

    /**
     * List 分页，传入页的下标和一页的大小
     *
     * @param list     需要分页的list
     * @param pageNo   下标
     * @param pageSize 一页大小
     * @param <T> 分页对象
     * @return 分页后数据
     */
    public static <T> List<T> pageOf(final List<T> list, final int pageNo, final int pageSize) {
        // pageNo starts at 0: pageNo 2 with pageSize 10 gives elements 20..29.
        return subListRange(list, pageSize, pageNo * pageSize);
    }

    /**
     * subList 截取
     *
     * @param list      原始列表
     * @param pageSize  分页大小
     * @param Skip offset
     * @param <T> 分页对象类型
     * @return 结果集
     */
    public static <T> List<T> subListRange(final List<T> list, final int pageSize, final int Skip) {
        // An offset at or beyond the end yields a new empty list; otherwise the result is a view
        // backed by list, so structural changes to list invalidate it.
        if (Skip >= list.size()) {
            return new ArrayList<>();
        }
        // With size 25, pageSize 10 and offset 20, the end clamps to 25 and five elements are
        // returned.
        return list.subList(Skip, Math.min(list.size(), pageSize + Skip));
    }

    /**
     * map 函数实现
     *
     * @param collection 参与map函数的list
     * @param mapFunction map函数，提供映射规则
     * @param <O> 参与map函数的集合对象类型，也是mapFunction接口的输入类型
     * @param <F> mapFunction接口的输出类型
     * @return map后的列表
     */
    public static <O, F> List<F> mapToList(final Collection<O> collection, final Mapper<O, F> mapFunction) {
        final List<F> result = new ArrayList<>();
        mapInto(collection, mapFunction, result);
        return result;
    }

    /**
     * map 函数实现
     *
     * @param collection 参与map函数的list
     * @param mapFunction map函数，提供映射规则
     * @param <O> 参与map函数的集合对象类型，也是mapFunction接口的输入类型
     * @param <F> mapFunction接口的输出类型
     * @return map后的集合
     */
    public static <O, F> Set<F> mapToSet(final Collection<O> collection, final Mapper<O, F> mapFunction) {
        final Set<F> result = new HashSet<>();
        mapInto(collection, mapFunction, result);
        return result;
    }

    /**
     * 映射集合，并把非空的映射结果加入result
     *
     * @param collection 待映射的集合
     * @param mapFunction 映射规则
     * @param result 映射结果
     * @param <O> 源数据类型
     * @param <F> 目标数据类型
     */
    public static <O, F> void mapInto(final Collection<O> collection, final Mapper<O, F> mapFunction, final Collection<F> result) {
        if (null == collection || collection.isEmpty()) {
            return;
        }
        for (final O target : collection) {
            // Null mapping results are dropped, so the result can be smaller than the collection;
            // mapToSet also merges equal results.
            final F discoverNew = mapFunction.map(target);
            if (null != discoverNew) {
                result.add(discoverNew);
            }
        }
    }

    /**
     * 转换 source 的 V1 到 V2，并回调
     *
     * @param src          原始集合
     * @param function     转换需要的映射规则
     * @param biConsumer   转换后回调函数
     * @param <T>          V1
     * @param <V>          V2
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static <T, V> void applyAndConsume(final List<T> src, final Function<T, V> function, final PairConsumer<T, V> biConsumer) {
        for (final T t : src) {
            final V result = function.apply(t);
            // Elements that map to null are skipped without calling biConsumer.
            if (null == result) {
                continue;
            }
            biConsumer.accept(t, result);
        }
    }

    /**
     * 返回一个只含一个元素的新ArrayList
     *
     * @param item 元素
     * @param <T> 列表对象类型
     * @return 结果列表
     */
    public static <T> List<T> singletonList(final T item) {
        final ArrayList<T> result = new ArrayList<>();
        result.add(item);
        return result;
    }

    /**
     * 返回一个newHashMap
     *
     * @param key 键
     * @param value 值
     * @param <K> 键类型
     * @param <V> 值类型
     * @return 新建的hashmap
     */
    public static <K, V> Map<K, V> singletonMap(final K key, final V value) {
        final Map<K, V> map = new HashMap<>(DEFAULT_CAPACITY);
        map.put(key, value);
        return map;
    }

    /**
     * 随机采样一个指定元素数量的集合
     *
     * @param list list
     * @param expectCount 需要的数量
     * @param <T> 对象种类
     * @return 结果
     */
    public static <T> List<T> randomSample(final List<T> list, final int expectCount) {
        // When the list is no larger than expectCount the same list instance is returned, not a
        // copy or a sample.
        if (list.size() <= expectCount) {
            return list;
        }
        final List<T> result = new ArrayList<>();
        final Random random = new Random();
        final List<T> pool = new ArrayList<>(list);
        // Draws without replacement until expectCount distinct elements are found; if list has
        // fewer than expectCount distinct values, all distinct values are returned.
        while (result.size() < expectCount && !pool.isEmpty()) {
            final T target = pool.remove(random.nextInt(pool.size()));
            if (!result.contains(target)) {
                result.add(target);
            }
        }
        return result;
    }

    /**
     * 根据给定的keyList 对填充器中的值进行排序。主要用于有序返回以id为主键的集合。
     * 比如某个保存了list<bo> 的对象，先从查询服务中拿到了一堆id，在通过这些id构造bo，
     * 此时构造返回的值无法保证和keyList的排列顺序一致。此方法主要解决此类问题
     *
     * @param keyList 排序key
     * @param toSort 需要排序的数据
     * @param filler 填充规则
     * @param <K> 填充器主键类型
     * @param <V> 填充器主键对应值类型
     * @return 有序集合
     */
    public static <K, V> List<V> joinLists(final List<K> keyList, final List<V> toSort,
                                           final MapFiller<K, V> filler) {
        final Map<K, V> map = new HashMap<>(DEFAULT_CAPACITY);
        for (final V sort : toSort) {
            // The filler decides the key for each element; elements it does not put in the map are
            // left out of the result.
            filler.fill(map, sort);
        }
        final List<V> result = new ArrayList<>();
        // The output follows keyList order, skipping keys without a value; a repeated key adds its
        // value again.
        for (final K key : keyList) {
            final V vo = map.get(key);
            if (null != vo) {
                result.add(vo);
            }
        }
        return result;
    }
}
